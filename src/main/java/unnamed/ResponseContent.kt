package unnamed

typealias ResponseContent = okhttp3.ResponseBody
