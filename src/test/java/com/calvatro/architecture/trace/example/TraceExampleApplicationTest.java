/*
 * Starts the example app on a random port with an embedded Kafka broker whose address is written
 * to the trace.kafka.sender.address property. It then checks that one call through the app's own
 * endpoint produces spans in the zipkin topic.
 */
package com.calvatro.architecture.trace.example;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.ArrayList;
import java.util.List;

import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.kafka.test.utils.KafkaTestUtils;

import zipkin2.Span;
import zipkin2.codec.SpanBytesDecoder;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@EmbeddedKafka(topics = "zipkin", bootstrapServersProperty = "trace.kafka.sender.address")
class TraceExampleApplicationTest {

    @Test
    @Timeout(60)
    void hopIsTracedIntoKafka(@Autowired TraceExampleApplication application, @Autowired EmbeddedKafkaBroker broker,
            @LocalServerPort int port) {
        // The direct call passes a next URL, so the RestTemplate calls /hello. That call has no
        // next and returns "hello". This gives a client span and a server span.
        assertThat(application.hello("http://localhost:" + port + "/hello")).isEqualTo("hello");
        List<Span> spans = new ArrayList<>();
        // Group "test" with auto-commit "false".
        KafkaConsumer<Integer, String> consumer = new KafkaConsumer<>(KafkaTestUtils.consumerProps("test", "false", broker));
        broker.consumeFromAnEmbeddedTopic(consumer, "zipkin");
        // Polls until at least two spans have arrived. One record can hold a JSON v2 list of
        // several spans, so more than two may be collected. The @Timeout stops the test if they
        // never arrive.
        while (spans.size() < 2) {
            KafkaTestUtils.getRecords(consumer).forEach(record -> spans.addAll(SpanBytesDecoder.JSON_V2.decodeList(record.value().getBytes())));
        }
        // One distinct trace id shows that the server span joined the client's trace.
        assertThat(spans.stream().map(Span::traceId).distinct()).hasSize(1);
        // contains, not an exact match, so spans with other names may also be present.
        assertThat(spans).extracting(Span::name).contains("get", "get /hello");
    }
}
