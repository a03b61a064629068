/*
 * Describes one media file: a display name, an encoded location, two folder levels and a MIME
 * type. The wrappers and the label/value views copy these fields out for display.
 */
package com.db.modules.relax.entity;

import com.db.base.entity.BaseEntity;

/**
 * 资源(媒体文件)
 */
public class Resource extends BaseEntity {

    /**
     * ResourceKV shows this as its label, and ModuleResourceWrapper copies it into resourceName.
     */
    private String name;

    /** URL-safe Base64 of the file's Uri */
    private String url;

    /** first folder under the media root */
    private String category;

    /** second folder under the media root */
    private String level;

    /** MIME type */
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * ResourceDic copies this unchanged.
     */
    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
