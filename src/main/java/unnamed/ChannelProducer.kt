package unnamed

import kotlinx.coroutines.channels.ProducerScope

typealias ChannelProducer = ProducerScope<Any?>
