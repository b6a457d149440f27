/*
 * Plain holder for one favourite place: an id string used as the database key, a name, an address
 * and coordinates kept as text. The setters store values as given, with no parsing or checks, so
 * any field can be null.
 */
package com.lorsanix.voicenavigation.findroutes;

public class Place {
    String id;
    String name;
    String address;
    String latitude;
    String longitude;
    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getAddress() {
        return address;
    }
    public void setAddress(String address) {
        this.address = address;
    }
    public String getLatitude() {
        return latitude;
    }
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
    public String getLongitude() {
        return longitude;
    }
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
