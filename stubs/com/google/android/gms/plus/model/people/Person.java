// Stand-in for Google+ Person (the real SDK cannot be had here): the signed-in user, its id derived from the account name.
package com.google.android.gms.plus.model.people;

public interface Person {

    String getId();
}
