/*
 * Keeps two queues of Person records: pendingPersons, filled from the local tinyFacesPersons.json
 * on first getInstance and from web responses, and loadedPersons, the current batch. PersonFetcher
 * is a small state machine. NEW_FETCH requests a person list, and its listener appends the persons
 * and switches to LOADED. LOADED moves batchSize persons into loadedPersons and requests each
 * photo. The listeners set BROKEN when fetching fails.
 */
package avatar;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import java.util.LinkedList;

import app.assets.DeferredAction;

public final class PersonCache {


    public LinkedList<Person> pendingPersons = new LinkedList<>();
    public LinkedList<Person> loadedPersons = new LinkedList<>();

    public static PersonCache instance;

    /**
     * Synchronized so the file is read at most once; PhotoListener also locks on this instance.
     */
    public static synchronized PersonCache getInstance() {
        if (instance == null) {
            instance = new PersonCache();
            instance.loadPersons();
        }
        return instance;
    }

    public void loadPersons() {
        // Any read or parse error is printed and swallowed, leaving whatever persons were added
        // before it.
        try {
            if (Gdx.files.local("tinyFacesPersons.json").exists()) {
                String json = Gdx.files.local("tinyFacesPersons.json").readString();
                JsonReader reader = new JsonReader();
                final JsonValue root = reader.parse(json);
                // getChild returns the first element of the "persons" array, and next() walks the
                // rest.
                for (JsonValue someVal = root.getChild("persons"); someVal != null; someVal = someVal.next()) {
                    Person person = Person.fromJson(someVal);
                    pendingPersons.addLast(person);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static final class PersonFetcher {


        public static final int NEW_FETCH = 0;
        public static final int LOADED = 1;
        public static final int BROKEN = 2;

        public int state;
        /**
         * Persons taken per LOADED batch; PhotoListener lowers it on each failed photo.
         */
        public int batchSize = 2;

        public PersonFetcher() {
            // Two queued persons match the default batchSize, so LOADED can take a full batch
            // without a fetch.
            if (getInstance().pendingPersons.size() >= 2) {
                setState(LOADED);
            } else {
                setState(NEW_FETCH);
            }
        }

        public void setState(int state) {
            this.state = state;
            switch (state) {
                case NEW_FETCH:
                    Net.HttpRequest httpRequest = new Net.HttpRequest(Net.HttpMethods.GET);
                    httpRequest.setUrl("https://tinyfac.es/api/data?limit=50&quality=0");
                    httpRequest.setHeader("Content-Type", "application/json");
                    Gdx.net.sendHttpRequest(httpRequest, new PersonsListener(this));
                    break;
                case LOADED:
                    // Clearing first means listeners still waiting on the old batch find their
                    // person gone and return.
                    getInstance().loadedPersons.clear();
                    for (int i = 0; i < batchSize; i++) {
                        // removeFirst throws when fewer than batchSize persons are queued.
                        Person person = getInstance().pendingPersons.removeFirst();
                        getInstance().loadedPersons.addLast(person);
                        Net.HttpRequest httpRequest2 = new Net.HttpRequest(Net.HttpMethods.GET);
                        httpRequest2.setUrl(person.url);
                        httpRequest2.setTimeOut(20000);
                        Gdx.net.sendHttpRequest(httpRequest2, new PhotoListener(this, person));
                    }
                    // runs on the calling thread
                    new Thread(new DeferredAction(this, 9)).run();
                    break;

            }
        }
    }

}
