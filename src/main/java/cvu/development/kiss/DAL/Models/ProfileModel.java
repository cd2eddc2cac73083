/*
 * Wraps a member element's child values, keyed by element name, with named getters. Each getter
 * returns null when the server sent no such element. setPaid writes into the same map, so getPaid
 * then returns the new value, and getQuestionAnswers reads the "compat" element.
 */
package cvu.development.kiss.DAL.Models;

import java.util.HashMap;

/**
 * A member's profile: the child elements of a server "member" element
 */
public class ProfileModel extends HashMap<String, String> {

    public ProfileModel(HashMap<String, String> member) {
        super(member);
    }

    public String getId() {
        return get("id");
    }

    public String getNickname() {
        return get("nickname");
    }

    public String getSearchName() {
        return get("searchname");
    }

    public String getCountry() {
        return get("country");
    }

    public String getPaid() {
        return get("paid");
    }

    public void setPaid(String paid) {
        put("paid", paid);
    }

    public String getBrand() {
        return get("brand");
    }

    public String getQuestionAnswers() {
        return get("compat");
    }
}
