package com.app.stub;

/** The stub backend's paths for one area of the app (see Backend). */
class NewsRoutes {

    NewsRoutes(Backend backend) {
    }
}
