/*
 * REST facade under /coreganansol for an external banking core API. Each endpoint takes fields
 * from the request body, either a DTO or a plain string map, and passes them to one CoreService
 * method, returning that method's Mono<String> unchanged for Spring to write as the body. There
 * are authorization and OTP validation pairs for the web and IVR channels, plus account, movement,
 * credit and profile lookups that take a token.
 */
package com.obnorio.logic.controller;

import com.obnorio.logic.dto.RequestAuth;
import com.obnorio.logic.dto.ResponseAuth;
import com.obnorio.logic.service.CoreService;

import java.util.Map;

import org.springframework.web.bind.annotation.CrossOrigin;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import reactor.core.publisher.Mono;

@CrossOrigin("*")
@RestController
@RequestMapping("coreganansol")
public class CoreObnorioController {

	/**
	 * Set through the constructor, so the controller cannot exist without the service.
	 */
	private final CoreService coreApiService;

	public CoreObnorioController(CoreService coreApiService) {
		this.coreApiService = coreApiService;
	}

	/**
	 * First web step: sends name, identification, IP and SMS code to start authorization.
	 */
	@PostMapping("/Authorization-Bank")
	public Mono<String> fetchFromExternalApi(@RequestBody RequestAuth requestAuth) {
		return coreApiService.fetchData(requestAuth.getFirstName(), requestAuth.getIdentification(), requestAuth.getIp(),
				requestAuth.getSmsCode());
	}

	/**
	 * Second web step: uses ResponseAuth, which carries the OTP, to validate the code sent in the
	 * first step.
	 */
	@PostMapping("/Validator-Bank")
	public Mono<String> fetchFromExternMono(@RequestBody ResponseAuth requestAuth) {
		return coreApiService.ValidateData(requestAuth.getFirstName(), requestAuth.getIdentification(),
				requestAuth.getIp(), requestAuth.getOtp());
	}

	/**
	 * IVR variant; sends only identification and SMS code, with no name or IP.
	 */
	@PostMapping("/Auth-Bank-Ivr")
	public Mono<String> fetchFromExternalApiIVR(@RequestBody RequestAuth requestAuth) {
		return coreApiService.fetchDataIvr(requestAuth.getIdentification(), requestAuth.getSmsCode());
	}

	/**
	 * IVR counterpart of Validator-Bank; validates the OTP with identification alone.
	 */
	@PostMapping("/Validator-Bank-Ivr")
	public Mono<String> fetchFromExternMonoIvr(@RequestBody ResponseAuth requestAuth) {
		return coreApiService.ValidateDataIvr(requestAuth.getIdentification(), requestAuth.getOtp());
	}

	/**
	 * Map.get gives null for any key missing from the JSON, and that null goes to the service as
	 * is; keys are case-sensitive.
	 */
	@PostMapping("/consolidate-Account")
	public Mono<String> fetchConsolidate(@RequestBody Map<String, String> body) {
		return coreApiService.fetchConsolidate(body.get("token"), body.get("firstName"),
				body.get("identification"), body.get("ip"));
	}

	@PostMapping("/disabled-User")
	public Mono<String> disabledUser(@RequestBody Map<String, String> body) {
		return coreApiService.DisabledAccount(body.get("token"), body.get("firstName"), body.get("identification"),
				body.get("ip"));
	}

	/**
	 * accNumber selects the account; the other keys match those used by the consolidate endpoint.
	 */
	@PostMapping("/get-movements")
	public Mono<String> getMovements(@RequestBody Map<String, String> body) {
		return coreApiService.viewMovements(body.get("accNumber"), body.get("token"), body.get("firstName"),
				body.get("identification"), body.get("ip"));
	}

	/**
	 * The date keys start with a capital letter ("FechaInicial", "FechaFinal"), so lowercase keys
	 * in the body arrive as null.
	 */
	@PostMapping("/get-credits")
	public Mono<String> getCredits(@RequestBody Map<String, String> body) {
		return coreApiService.getLoanDetails(body.get("token"), body.get("secuencialPrestamo"),
				body.get("FechaInicial"), body.get("FechaFinal"));
	}

	/**
	 * Needs only a token and an identification number.
	 */
	@PostMapping("/get-profile-by-dni")
	public Mono<String> getProfileByDni(@RequestBody Map<String, String> body) {
		return coreApiService.getLoadProfileByDni(body.get("token"), body.get("identification"));
	}
}
