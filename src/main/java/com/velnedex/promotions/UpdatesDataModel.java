/*
 * Turns a JSON string into an update descriptor holding a version number, a list of app names and
 * a map of entries taken from picsToUpdate.
 */
package com.velnedex.promotions;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.HashMap;

public class UpdatesDataModel {

    public int version;
    public Array<String> appNames;
    public HashMap<String, Array<String>> picsToUpdate;

    public static UpdatesDataModel getUpdatesDataModelFromJson(String jsonString) {
        UpdatesDataModel model = new UpdatesDataModel();
        JsonReader jsonReader = new JsonReader();
        JsonValue json = jsonReader.parse(jsonString);
        model.version = json.getInt("version");
        model.appNames = new Array<>(json.get("appNames").asStringArray());

        //parse string
        String tmpStr ="{\n";
        // getChild returns the first child of the value member, and the loop walks its siblings
        // through next, so each entry is printed on its own line into a brace-wrapped text that
        // Json then reads back as a HashMap.
        JsonValue value = json.get("picsToUpdate").getChild("value");
        while(value!=null)
        {
            tmpStr += value.toString()+"\n";
            value = value.next;
        }
        tmpStr += "}";
        Json hashJson = new Json();
        model.picsToUpdate = hashJson.fromJson(HashMap.class, tmpStr);

        return model;
    }

}
