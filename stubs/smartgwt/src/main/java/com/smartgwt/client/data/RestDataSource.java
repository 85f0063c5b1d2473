// Stand-in for the client UI framework's RestDataSource: a GETPARAMS fetch is a real HTTP GET to the dataURL.
package com.smartgwt.client.data;

import com.google.gson.Gson;
import com.smartgwt.client.types.DSOperationType;
import com.smartgwt.client.types.DSProtocol;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RestDataSource extends DataSource {
    private String dataURL;

    public void setDataURL(String dataURL) {
        this.dataURL = dataURL;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void fetchData(Criteria criteria, DSCallback callback, DSRequest request) {
        if (!binds(DSOperationType.FETCH, DSProtocol.GETPARAMS)) {
            super.fetchData(criteria, callback, request);
            return;
        }
        StringBuilder url = new StringBuilder(dataURL).append("?_operationType=fetch");
        for (Map.Entry<String, Object> e : (criteria == null ? new Criteria() : criteria).getValues().entrySet()) {
            url.append('&').append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(String.valueOf(e.getValue()), StandardCharsets.UTF_8));
        }
        DSResponse response;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url.toString()).openConnection();
            connection.setConnectTimeout(10000);
            if (connection.getResponseCode() != 200) {
                throw new IOException("HTTP " + connection.getResponseCode() + " from " + dataURL);
            }
            // {"response": {"status": 0, "data": [records]}}
            Map<String, Object> body = new Gson().fromJson(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8), Map.class);
            Map<String, Object> answer = (Map<String, Object>) body.get("response");
            List<Record> records = new ArrayList<Record>();
            for (Object data : (List<Object>) answer.get("data")) {
                records.add(new Record((Map<String, Object>) data));
            }
            response = new DSResponse(((Number) answer.get("status")).intValue(), records.toArray(new Record[0]), null, null);
        } catch (Exception e) {
            // a transport failure is a failed response, as the browser would report it
            response = new DSResponse(-90, null, null, "Transport error fetching " + dataURL + ": " + e);
        }
        // The callback runs before fetchData returns, so callers see the records immediately; in
        // SmartGWT the request is asynchronous and the callback fires only after the server
        // answers.
        callback.execute(response, response.getData(), request);
    }
}
