package stubserver;

import java.util.Map;

/** The user's feedback: app/person/my/user/feedback. */
final class FeedbackApi {
    private FeedbackApi() {
    }

    static void register(Map<String, Handler> routes, final Store store) {
        routes.put("app/person/my/user/feedback", new Handler() {
            public Object handle(Req req) throws ApiError {
                // content -> data null; kept with the sender's id
                String content = req.required("content");
                store.feedbacks.add(new Store.Feedback(req.user.userId, content, System.currentTimeMillis()));
                return null;
            }
        });
    }
}
