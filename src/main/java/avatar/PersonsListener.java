/*
 * Handles the person-list response. On status 200, every element of the top-level array becomes a
 * Person appended to pendingPersons, and then the fetcher switches to LOADED. Other statuses,
 * failures and cancellation all go through failed, which fills the batch and marks the fetcher
 * BROKEN.
 */
package avatar;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;

import app.assets.DeferredAction;
import com.zentafen.three.game.Analytics;

public final class PersonsListener implements Net.HttpResponseListener {

    public final PersonCache.PersonFetcher fetcher;

    public PersonsListener(PersonCache.PersonFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void handleHttpResponse(Net.HttpResponse httpResponse) {
        if (httpResponse.getStatus().getStatusCode() == 200) {
            final String json = httpResponse.getResultAsString();
            JsonReader reader = new JsonReader();
            final JsonValue root = reader.parse(json);
            boolean firstRead = false;
            JsonValue someVal = root.get(0);
            while (someVal != null) {
                Person person = Person.fromJson(someVal);
                PersonCache.getInstance().pendingPersons.addLast(person);
                someVal = someVal.next();
                firstRead = true;
            }
            // An empty array counts as unreadable and is thrown along with the raw JSON.
            if (!firstRead) throw new RuntimeException(app.effect.StringConcat.concat("failed to read json: \n json = ", json));
            // runs on the calling thread
            new Thread(new DeferredAction(fetcher, 9)).run();
            fetcher.setState(PersonCache.PersonFetcher.LOADED);
        } else {
            failed(null);
        }
    }

    @Override
    public void failed(Throwable t) {
        Analytics.logException(t == null ? new RuntimeException(" unknown error") : t);
        // Tops loadedPersons up to batchSize, preferring queued persons over FakePerson
        // placeholders. For example, batchSize 2 with none loaded and one queued gives one real
        // and one fake person.
        int difference = Math.max(0, fetcher.batchSize - PersonCache.getInstance().loadedPersons.size());
        for (int i = 0; i < difference; i++) {
            if (PersonCache.getInstance().pendingPersons.size() > 0) {
                PersonCache.getInstance().loadedPersons.addLast(PersonCache.getInstance().pendingPersons.removeFirst());
            } else {
                PersonCache.getInstance().loadedPersons.addLast(new Person.FakePerson());
            }
        }
        fetcher.setState(PersonCache.PersonFetcher.BROKEN);
    }

    @Override
    public void cancelled() {
        failed(null);
    }


}
