// Stand-in for the app's backend server: the IM side service (/api/sealtalk/...), answered in its own
// {"code":200,"result":...} envelope: users found by name, and a user's profile.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class Seal {

    private Seal() {
    }

    static JsonObject answer(BackendServer server, String path, BackendServer.Request request) {
        JsonObject reply = new JsonObject();
        if (!server.store.sessions.containsKey(request.get("SessionId"))) {
            reply.addProperty("code", 401);
            reply.addProperty("message", "请先登录!");
            return reply;
        }
        JsonObject user = null;
        if (path.equals("sealtalk/user/find")) {
            user = find(server.store, "nickname", request.get("name"));
        } else if (path.matches("sealtalk/friendship/[^/]+/profile")) {
            JsonObject found = find(server.store, "id", path.split("/")[2]);
            if (found != null) {
                user = new JsonObject();
                user.add("user", found);
            }
        }
        if (user == null) {
            reply.addProperty("code", 404);
            reply.addProperty("message", "用户不存在");
        } else {
            reply.addProperty("code", 200);
            reply.add("result", user);
        }
        return reply;
    }

    private static JsonObject find(Store store, String key, String value) {
        for (JsonElement element : store.list("imUsers")) {
            JsonObject user = element.getAsJsonObject();
            if (!value.isEmpty() && value.equals(user.get(key).getAsString())) {
                return user.deepCopy();
            }
        }
        return null;
    }
}
