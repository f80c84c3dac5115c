/*
 * Reads the Kafka topic and broker address used for sending spans from JVM system properties, with
 * the defaults "zipkin" and "localhost:9092".
 */
package com.calvatro.architecture.trace.utils;

public class TracePropertiesUtil {

    public static String getKafkaSenderTopic() {
        return System.getProperty("trace.kafka.sender.topic", "zipkin");
    }

    public static String getKafkaSenderAddress() {
        return System.getProperty("trace.kafka.sender.address", "localhost:9092");
    }
}
