/*
 * A Gson type token for ArrayList<SyncItem>, so the element type survives erasure when the queue
 * is read or written.
 */
package app.data;

import model.SyncItem;

import java.util.ArrayList;

public class SyncQueueListType extends com.google.gson.reflect.TypeToken<ArrayList<SyncItem>> {
}
