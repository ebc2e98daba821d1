// Stand-in for com.google.api.services.books.Books (google-api-services-books v1, 1.12/1.13-beta,
// not served by Maven Central): builder and volumes().list(q), built on google-api-client
// 1.13.2-beta. GET https://www.googleapis.com/books/v1/volumes?q=...
package com.google.api.services.books;

import java.io.IOException;

import com.google.api.client.googleapis.services.GoogleClient;
import com.google.api.client.http.HttpMethod;
import com.google.api.client.http.HttpRequestInitializer;
import com.google.api.client.http.HttpTransport;
import com.google.api.client.http.json.JsonHttpRequest;
import com.google.api.client.http.json.JsonHttpRequestInitializer;
import com.google.api.client.json.JsonFactory;
import com.google.api.client.json.JsonObjectParser;
import com.google.api.client.util.Key;

public class Books extends GoogleClient {

    public static final String DEFAULT_ROOT_URL = "https://www.googleapis.com/";
    public static final String DEFAULT_SERVICE_PATH = "books/v1/";

    Books(HttpTransport transport, JsonHttpRequestInitializer jsonHttpRequestInitializer,
            HttpRequestInitializer httpRequestInitializer, JsonFactory jsonFactory,
            JsonObjectParser jsonObjectParser, String rootUrl, String servicePath,
            String applicationName, boolean suppressPatternChecks) {
        super(transport, jsonHttpRequestInitializer, httpRequestInitializer, jsonFactory,
                jsonObjectParser, rootUrl, servicePath, applicationName, suppressPatternChecks);
    }

    public static Builder builder(HttpTransport transport, JsonFactory jsonFactory) {
        return new Builder(transport, jsonFactory);
    }

    public Volumes volumes() {
        return new Volumes();
    }

    public class Volumes {

        /** Ricerca di volumi per testo (parametro q) */
        public List list(String q) throws IOException {
            List result = new List(q);
            initialize(result);
            return result;
        }

        /**
         * Only the q parameter is carried here, whereas the published Volumes.List also has
         * setters for the other volumes.list parameters, such as maxResults and startIndex.
         */
        public class List extends JsonHttpRequest {

            @Key
            private String q;

            List(String q) {
                super(Books.this, HttpMethod.GET, "volumes", null);
                this.q = q;
            }

            public com.google.api.services.books.model.Volumes execute() throws IOException {
                return executeUnparsed().parseAs(com.google.api.services.books.model.Volumes.class);
            }
        }
    }

    public static class Builder extends GoogleClient.Builder {

        Builder(HttpTransport transport, JsonFactory jsonFactory) {
            super(transport, jsonFactory, DEFAULT_ROOT_URL, DEFAULT_SERVICE_PATH, null);
        }

        public Books build() {
            return new Books(getTransport(), getJsonHttpRequestInitializer(), getHttpRequestInitializer(),
                    getJsonFactory(), getObjectParser(), getRootUrl(), getServicePath(),
                    getApplicationName(), getSuppressPatternChecks());
        }

        public Builder setApplicationName(String applicationName) {
            super.setApplicationName(applicationName);
            return this;
        }

        public Builder setJsonHttpRequestInitializer(JsonHttpRequestInitializer initializer) {
            super.setJsonHttpRequestInitializer(initializer);
            return this;
        }
    }
}
