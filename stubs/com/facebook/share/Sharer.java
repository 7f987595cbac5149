// Stand-in for the Facebook SDK's sharer and its result (the id of the post made).
package com.facebook.share;

public interface Sharer {
    class Result {
        private final String postId;

        public Result(String postId) {
            this.postId = postId;
        }
    }
}
