/*
 * Declares a Feign HTTP client for the lhia-training back end, with its base URL read from the
 * back.lhia-training.path property and its request setup taken from FeignConfig; Spring generates
 * the implementation that callers inject.
 */
package com.obnorio.feignClient.service;

import com.obnorio.feignClient.config.FeignConfig;
import com.obnorio.feignClient.models.ProcesoDTO;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;

@Service
@FeignClient(name= "lhia-training", url = "${back.lhia-training.path}", configuration = FeignConfig.class)
public interface LhiaTrainService {

	/**
	 * Sends the ProcesoDTO as the JSON body and returns the remote status and raw text body
	 * unparsed.
	 */
	@PostMapping("/proceso/nuevoProcesoBt")
	ResponseEntity<String> crearNuevoProcesoBotpress(@RequestBody ProcesoDTO proceso);

}
