/*
 * Serializable holder for one file's type code, path, name, size and thumbnail id. The constructor
 * sets every field, and all fields stay public and mutable.
 */
package com.galrazo.cn.tipoff.app;

import java.io.Serializable;

public class FileInfo implements Serializable
{
    private static final long serialVersionUID = 1L;
    public int type;
    public String path;
    public String name;
    public long size;
    public String thumbnailId;

    public FileInfo(int type, String path, String name, long size, String thumbnailId)
    {
        this.type = type;
        this.path = path;
        this.name = name;
        this.size = size;
        this.thumbnailId = thumbnailId;
    }

}
