package app.course.model;

/**
 * The media kind of a catalog node, from its "cType" (lower-cased): video, web content (HTML),
 * PDF, JPEG or PNG image, audio, streamed video and streamed audio.
 */
public enum ContentType {
    VIDEO, HTML, PDF, JPEG, PNG, AUDIO, STREAM_VIDEO, STREAMED_AUDIO
}
