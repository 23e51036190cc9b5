package app.data;

import sync.SyncItem;

import java.util.ArrayList;

public class SyncQueueListType extends types.TypeCapture<ArrayList<SyncItem>> {
}
