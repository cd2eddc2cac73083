package cvu.development.kiss.BLL.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the server's XML answers
 */
public class XMLParser {

    /**
     * @return one map per element named tag, from each child element's name to its text
     */
    public ArrayList<HashMap<String, String>> parseMultipleResultsXML(String xml, String tag) {
        ArrayList<HashMap<String, String>> results = new ArrayList<HashMap<String, String>>();
        // The lazy match with DOTALL ends each element at its first closing tag, even across
        // lines.
        Matcher elements = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
        while (elements.find()) {
            HashMap<String, String> values = new HashMap<String, String>();
            // Only children holding plain text match. "<a></a>" gives a as "", and a repeated name
            // keeps its last value, e.g. "<a>1</a><a>2</a>" gives a=2.
            Matcher children = Pattern.compile("<(\\w+)>([^<]*)</\\1>").matcher(elements.group(1));
            while (children.find()) {
                values.put(children.group(1), children.group(2));
            }
            results.add(values);
        }
        return results;
    }
}
