// Stand-in for the realtime database client (com.google.firebase.database), which no registry here
// serves. The database is a JSON tree read from the file that the system property
// "firebase.database" names.
package com.google.firebase.database;

public class FirebaseDatabase {

    public static FirebaseDatabase getInstance() {
        // Returns a new object on every call, unlike the real client, which returns one shared
        // instance.
        return new FirebaseDatabase();
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
