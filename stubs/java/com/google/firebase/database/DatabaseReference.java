// Stand-in for the realtime database's node reference (com.google.firebase.database): a query of
// all children of the node at its path.
package com.google.firebase.database;

public class DatabaseReference extends Query {

    DatabaseReference(String path) {
        super(path, null, null, null);
    }
}
