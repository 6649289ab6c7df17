/*
 * Parses the upgrade-check reply into PluginUpgrader.config. A code other than "1" clears the
 * description and stops. Otherwise description, download path and a dotted version are read from
 * data, while modified is read from the reply's top level. hasUpdate is set true only after every
 * one of these reads succeeds.
 */
package com.weltetia.app.reader.plugin.pdf;

import com.weltetia.app.reader.data.BookDataParser;
import com.weltetia.app.reader.util.JsonNode;
import com.weltetia.app.reader.util.RequestCallback;
import com.weltetia.app.reader.util.RequestError;
import com.weltetia.app.reader.util.RequestResult;

import org.json.JSONException;

/**
 * Fills PluginInfo from the upgrade check reply; start and error leave it as it was.
 */
final class UpgradeCallback implements RequestCallback {

    @Override
    public void handleComplete() {
    }

    @Override
    public void handleError(RequestError err) {
    }

    @Override
    public void handleResult(RequestResult requestresult) {
        JsonNode jsonnode = requestresult.jsonData;
        if (!jsonnode.getStringOrNull("code").equals("1")) {
            // A reply that is not a success clears only the description; any earlier downloadUrl,
            // version and hasUpdate stay as they were.
            PluginUpgrader.config.description = null;
            return;
        }
        try {
            JsonNode jsonnode1 = jsonnode.getJsonObject("data");
            PluginUpgrader.config.description = BookDataParser.getString(jsonnode1, "description");
            PluginUpgrader.config.modified = jsonnode.optString("modified");
            PluginUpgrader.config.downloadUrl = BookDataParser.getString(jsonnode1, "downloadPath");
            BookDataParser.getInt(jsonnode1, "upgradeStrategy");
            // For example, a mainVersion of 2, a subVersion of 1 and a bugVersion of 7 give 2.1.7.
            PluginUpgrader.config.version = (new StringBuilder()).append(BookDataParser.getString(jsonnode1, "mainVersion"))
                    .append(".").append(BookDataParser.getString(jsonnode1, "subVersion")).append(".")
                    .append(BookDataParser.getString(jsonnode1, "bugVersion")).toString();
            PluginUpgrader.config.hasUpdate = true;
            return;
        } catch (JSONException jsonexception) {
            // A parse failure clears downloadUrl; fields set before the failure keep their new
            // values and hasUpdate stays unset.
            PluginUpgrader.config.downloadUrl = null;
            jsonexception.printStackTrace();
            return;
        }
    }
}
