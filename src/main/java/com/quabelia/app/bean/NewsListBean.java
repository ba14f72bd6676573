/*
 * Wraps a single int id, set through the constructor or directly; toString reports only that id.
 */
package com.quabelia.app.bean;

import java.io.Serializable;

public class NewsListBean implements Serializable {
    public int id;
    public NewsListBean() {
    }
    public NewsListBean(int id) {
        this.id = id;
    }
    @Override
    public String toString() {
        // Example: new NewsListBean(7).toString() gives BrandListBean{id=7}.
        return "BrandListBean{" +
                "id=" + id +
                '}';
    }

}
