package cvu.development.kiss.DAL.Models;

import java.util.HashMap;

/**
 * A member's message, from a server "message" element; a "FAV" one's id is the favorite's
 */
public class MessageModel extends HashMap<String, String> {

    /**
     * Copies the parsed values, keyed by child element name, e.g. "type" and "id".
     */
    public MessageModel(HashMap<String, String> message) {
        super(message);
    }

    public String getType() {
        return get("type");
    }

    public String getId() {
        return get("id");
    }
}
