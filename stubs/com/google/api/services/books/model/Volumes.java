// Stand-in for com.google.api.services.books.model.Volumes (google-api-services-books v1, not
// served by Maven Central): the answer of volumes.list, parsed by google-api-client 1.13.2-beta.
package com.google.api.services.books.model;

import java.util.List;

import com.google.api.client.json.GenericJson;
import com.google.api.client.util.Key;

public final class Volumes extends GenericJson {

    @Key
    private List<Volume> items;

    @Key
    private Integer totalItems;

    public List<Volume> getItems() {
        return items;
    }

    public Integer getTotalItems() {
        return totalItems;
    }
}
