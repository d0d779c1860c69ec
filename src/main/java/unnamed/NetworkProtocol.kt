package unnamed

typealias NetworkProtocol = okhttp3.Protocol
