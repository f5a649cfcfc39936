/*
 * Holds title, pid and base strings with an int icon, all public; no constructor sets icon, so it
 * stays 0 unless assigned, and getcard returns title.
 */
package com.renvivan.mcd.gdataclasses;

public class ShadeCardClass {
    public String title;
    public String pid;
    public String base;
    public int icon;

    public ShadeCardClass(){
    }

    public ShadeCardClass(String title){
        this.title=title;
    }

    public ShadeCardClass(String title, String pid, String base){
        this.title=title;
        this.pid=pid;
        this.base=base;
    }

    public String getcard(){return title;}
    public String getpid(){return pid;}
    public String getBase(){return base; }
}
