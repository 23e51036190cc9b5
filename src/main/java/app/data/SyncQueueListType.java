package app.data;

import model.SyncItem;

import java.util.ArrayList;

public class SyncQueueListType extends types.TypeCapture<ArrayList<SyncItem>> {
}
