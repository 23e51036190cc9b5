package app.config;

import java.util.ArrayList;

import app.alert.AlertZoneItem;

/**
 * Adds no members; the list type given here must match the one DeviceStore writes in save().
 */
public class DeviceListTypeToken extends s6.a_2<ArrayList<AlertZoneItem>>{
    // captures the generic type of the stored device list for Json (de)serialization
    public DeviceListTypeToken(DeviceStore deviceStore){
    }
}
