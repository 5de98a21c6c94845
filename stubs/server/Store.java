// Stand-in for the app's backend server: its in-memory store, seeded from seed.json (the suppliers'
// accounts, their shops and balances, enquiries, orders, products ...), with the open sessions and
// the uploaded files.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class Store {

    /** A supplier's account: the seed's object, changed in place. */
    public static class Account {
        public final JsonObject data;

        Account(JsonObject data) {
            this.data = data;
        }

        public String get(String key) {
            JsonElement value = data.get(key);
            return value == null || value.isJsonNull() ? "" : value.getAsString();
        }

        public double getDouble(String key) {
            return data.has(key) ? data.get(key).getAsDouble() : 0;
        }

        public void set(String key, String value) {
            data.addProperty(key, value);
        }

        public void set(String key, double value) {
            data.addProperty(key, value);
        }
    }

    public final JsonObject data;
    public final Map<String, Account> sessions = new HashMap<>();
    public final Map<String, byte[]> uploads = new HashMap<>();
    private int nextId = 5000;

    Store(JsonObject seed) {
        data = seed;
    }

    public JsonArray list(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    public Account account(String key, String value) {
        for (JsonElement element : list("accounts")) {
            Account account = new Account(element.getAsJsonObject());
            if (!value.isEmpty() && value.equals(account.get(key))) {
                return account;
            }
        }
        return null;
    }

    /** The item whose key has the value; refused with the message when none has. */
    public static JsonObject find(Iterable<? extends JsonElement> items, String key, String value, String missing) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get(key).getAsString().equals(value)) {
                return item.getAsJsonObject();
            }
        }
        throw new BackendServer.Refusal(missing);
    }

    public String openSession(Account account) {
        String id = UUID.randomUUID().toString().replace("-", "");
        sessions.put(id, account);
        return id;
    }

    public synchronized int nextId() {
        return nextId++;
    }
}
