// Small working replacement for Firebase Realtime Database (a server, not had here): hears what a place in the tree holds.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
