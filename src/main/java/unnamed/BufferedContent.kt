package unnamed

import okhttp3.MediaType
import okhttp3.ResponseBody.Companion.asResponseBody

/** A body read from [content] in memory, reporting the given type and length. */
fun BufferedContent(contentType: MediaType?, contentLength: Long, content: ContentBuffer): ResponseContent =
    content.asResponseBody(contentType, contentLength)
