/*
 * STAND-IN: part of the plain stand-in for the console API server (tests and local tries only).
 * One login session: the session key the app sends as sk, and the access key and signing secret
 * it signs /i2/ requests with (a sub-user session keeps its parent's key and secret).
 */
package consolestub;

class Session {

    final String sk, userId, accessKey, secret;

    Session(String sk, String userId, String accessKey, String secret) {
        this.sk = sk;
        this.userId = userId;
        this.accessKey = accessKey;
        this.secret = secret;
    }
}
