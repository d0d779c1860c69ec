package unnamed

import java.nio.charset.Charset

object cq {
    @JvmField
    val a: Charset = TextCharsets.UTF_8
}
