/*
 * Holds a title, base, product id and icon; each constructor fills only some fields, leaving the
 * rest null or 0.
 */
package com.renvivan.mcd.gdataclasses;

public class NonTintProdClass {
    public String title;
    public String base;
    public String pid;
    /**
     * No constructor sets icon and it has no getter, so it is read and written directly.
     */
    public int icon;

    public NonTintProdClass(){
    }

    public NonTintProdClass(String title){
        this.title = title;
    }

    public NonTintProdClass(String title, String pid, String base){
        this.title = title;
        this.pid = pid;
        this.base = base;
    }

    public String getcard(){
        return this.title;
    }

    public String getpid(){
        return this.pid;
    }

    public String getBase(){
        return this.base;
    }

}
