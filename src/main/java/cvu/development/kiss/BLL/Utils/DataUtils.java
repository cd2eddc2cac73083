package cvu.development.kiss.BLL.Utils;

import android.util.Base64;

import java.io.InputStream;
import java.util.Scanner;

/**
 * Data helpers shared by the screens
 */
public class DataUtils {

    /**
     * Returns a new instance on every call; it keeps no state.
     */
    public static DataUtils getInstance() {
        return new DataUtils();
    }

    /**
     * @return the id as the server checks it in "idenc"
     */
    public String encodeId(String id) {
        return Base64.encodeToString(id.getBytes(), Base64.NO_WRAP);
    }

    public String getRawTextFromStream(InputStream stream) {
        // The "\A" delimiter makes the whole stream one token; an empty stream gives "".
        Scanner scanner = new Scanner(stream, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }
}
