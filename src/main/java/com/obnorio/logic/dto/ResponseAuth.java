/*
 * Lombok data holder of four text fields, with no logic.
 */
package com.obnorio.logic.dto;

import lombok.Data;

@Data
public class ResponseAuth {
	private String firstName;
	private String identification;
	private String ip;
	private String otp;
}
