package unnamed

import okhttp3.MediaType
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.asResponseBody
import okio.Buffer

/** A body read from [content] in memory, reporting the given type and length. */
fun BufferedContent(contentType: MediaType?, contentLength: Long, content: Buffer): ResponseBody =
    content.asResponseBody(contentType, contentLength)
