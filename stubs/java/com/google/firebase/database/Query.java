// Stand-in for the realtime database's Query (com.google.firebase.database). It reads the JSON tree
// from the file that the system property "firebase.database" names, walks to its path and gives the
// node's children in key order or, after orderByChild, those whose child value lies in
// [startAt, endAt], ordered by that value.
package com.google.firebase.database;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class Query {

    private final String path;
    private final String orderBy;
    private final String start;
    private final String end;

    Query(String path, String orderBy, String start, String end) {
        this.path = path;
        this.orderBy = orderBy;
        this.start = start;
        this.end = end;
    }

    public Query orderByChild(String child) {
        return new Query(path, child, start, end);
    }

    public Query startAt(String value) {
        return new Query(path, orderBy, value, end);
    }

    public Query endAt(String value) {
        return new Query(path, orderBy, start, value);
    }

    /** The children that this query selects, in its order; an absent node has none. */
    public List<JSONObject> getChildren() {
        try {
            JSONObject node = new JSONObject(new String(Files.readAllBytes(
                    Paths.get(System.getProperty("firebase.database"))), StandardCharsets.UTF_8));
            for (String key : path.split("/")) {
                node = node == null ? null : node.optJSONObject(key);
            }
            List<String> keys = new ArrayList<>();
            if (node != null) {
                for (Iterator<String> it = node.keys(); it.hasNext(); ) keys.add(it.next());
            }
            // Keys are sorted as plain strings, so "10" comes before "9"; the real database puts
            // keys that parse as integers first, in numeric order.
            Collections.sort(keys);
            List<JSONObject> children = new ArrayList<>();
            for (String key : keys) {
                JSONObject child = node.optJSONObject(key);
                // Children that are not objects are dropped here, while the real query also
                // returns leaf values.
                if (child == null) continue;
                String value = orderBy == null ? null : child.optString(orderBy, null);
                if (start != null && (value == null || value.compareTo(start) < 0)) continue;
                if (end != null && (value == null || value.compareTo(end) > 0)) continue;
                children.add(child);
            }
            if (orderBy != null) {
                // a stable sort: equal values keep their key order
                Collections.sort(children, new Comparator<JSONObject>() {
                    @Override
                    public int compare(JSONObject a, JSONObject b) {
                        return a.optString(orderBy, "").compareTo(b.optString(orderBy, ""));
                    }
                });
            }
            return children;
        } catch (Exception e) {
            throw new RuntimeException("database file " + System.getProperty("firebase.database"), e);
        }
    }
}
