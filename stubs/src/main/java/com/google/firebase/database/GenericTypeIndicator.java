// Stand-in for the Realtime Database's GenericTypeIndicator: names the generic type a value is read as.
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}
