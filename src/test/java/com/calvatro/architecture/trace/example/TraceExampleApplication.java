/*
 * An example Boot app with one RestTemplate bean and a /hello endpoint that either answers "hello"
 * or, when given a next URL, fetches that URL and returns its body.
 */
package com.calvatro.architecture.trace.example;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.client.RestTemplate;

@SpringBootApplication
@RestController
public class TraceExampleApplication {

    @Bean
    public RestTemplate restTemplate() {
        return new RestTemplate();
    }

    @GetMapping("/hello")
    public String hello(String next) {
        // restTemplate() goes through the configuration proxy, so it returns the registered bean,
        // which carries the tracing interceptor. A null next ends the chain.
        return next == null ? "hello" : restTemplate().getForObject(next, String.class);
    }

    public static void main(String[] args) {
        SpringApplication.run(TraceExampleApplication.class, args);
    }
}
