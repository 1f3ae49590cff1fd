/*
 * Plain holder for an activity card's name, description and image address, which CardAdapter
 * reads; the id has a setter but no getter here.
 */
package com.pelsator.strargroup.models;

public class DataModel {

    private String id, name, descc, img;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescc() {
        return descc;
    }

    public void setDescc(String descc) {
        this.descc = descc;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
