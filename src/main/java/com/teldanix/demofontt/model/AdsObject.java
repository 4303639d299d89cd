/*
 * Describes an ad entry, with its id, name, image url, package name and an app flag, that can be
 * passed between components as a Parcelable. Setters return this so calls can be chained.
 * writeToParcel and the Parcel constructor must keep the same field order, and equality and
 * hashing use only id.
 */
package com.teldanix.demofontt.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AdsObject implements Parcelable {
    private int id;
    private String name;
    private String urlimage;
    private String packagename;
    private boolean isapp;
    
    public AdsObject() {
    }
    
    /**
     * Reads the fields in the same order writeToParcel writes them: id, name, packagename,
     * urlimage, then the flag as an int. Changing one side alone would shift every later value.
     */
    protected AdsObject(Parcel in) {
        id = in.readInt();
        name = in.readString();
        packagename = in.readString();
        urlimage = in.readString();
        isapp = in.readInt() != 0;
    }

    /**
     * Leaves id at 0 and name null, so all objects built this way compare equal to each other
     * under equals.
     */
    public AdsObject(String packagename, String url, boolean isapp) {
        this.packagename = packagename;
        this.urlimage = url;
        this.isapp = isapp;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(getId());
        dest.writeString(getName());
        dest.writeString(getPackagename());
        dest.writeString(getUrlImage());
        // Written as 1 or 0; the reader treats any nonzero int as true.
        dest.writeInt(isapp() ? 1 : 0);
    }
    
    public int getId() {
        return id;
    }
    
    public AdsObject setId(int _id) {
        id = _id;
        return this;
    }
    
    public String getName() {
        return name;
    }
    
    public AdsObject setName(String _name) {
        name = _name;
        return this;
    }
    
    public String getPackagename() {
        return packagename;
    }
    
    public AdsObject setPackagename(String _packagename) {
        packagename = _packagename;
        return this;
    }
    
    public String getUrlImage() {
        return urlimage;
    }
    
    public AdsObject setUrlImage(String _url) {
        urlimage = _url;
        return this;
    }
    
    public boolean isapp() {
        return isapp;
    }
    
    public AdsObject setIsapp(boolean type) {
        isapp = type;
        return this;
    }
    
    public static final Creator<AdsObject> CREATOR = new Creator<AdsObject>() {
        @Override
        public AdsObject createFromParcel(Parcel in) {
            return new AdsObject(in);
        }
        
        @Override
        public AdsObject[] newArray(int size) {
            return new AdsObject[size];
        }
    };

    public static Creator<AdsObject> getCreator() {
        return CREATOR;
    }
    
    /** Parcelable interface methods */
    @Override
    public int describeContents() {
        return 0;
    }
    
    @Override
    public int hashCode() {
        // With only id mixed in, the hash is 31 + id, so id 5 gives 36, and equal objects get
        // equal hashes.
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result + id;
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Needs an exact class match, so a subclass instance never equals an AdsObject even when
        // the ids are the same.
        if (getClass() != obj.getClass())
            return false;
        final AdsObject other = (AdsObject) obj;
        if (id != other.id)
            return false;
        return true;
    }
    
    @Override
    public String toString() {
        return "AdsObject [id=" + id + ", name=" + name + ", url_image="
                + urlimage + ", packagename= " + packagename + "]";
    }
    
}
