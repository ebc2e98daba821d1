// Stand-in for com.google.api.services.books.model.Volume (google-api-services-books v1, not
// served by Maven Central): one item of Volumes; no member is called, so every JSON field
// (volumeInfo, ...) stays as generic data, read with get("volumeInfo").
package com.google.api.services.books.model;

import com.google.api.client.json.GenericJson;

public final class Volume extends GenericJson {
}
