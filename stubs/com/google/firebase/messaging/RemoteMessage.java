// Stand-in for Firebase Cloud Messaging (not served in this form): a message with a notification
// payload, built by a host or test with new RemoteMessage(title, body).
package com.google.firebase.messaging;

public final class RemoteMessage {
    private final Notification notification;

    public RemoteMessage(String title, String body) {
        notification = new Notification(title, body);
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }
}
