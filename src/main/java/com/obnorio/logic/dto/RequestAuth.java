/*
 * Carries authentication request data (first name, identification, client IP, SMS code and OTP),
 * with Lombok generating accessors, equals, hashCode and toString.
 */
package com.obnorio.logic.dto;

import java.io.Serializable;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@NoArgsConstructor
@ToString
public class RequestAuth implements Serializable {
	private static final long serialVersionUID = 1L;
	private String firstName;
	private String identification;
	private String ip;
	private Long smsCode;
	private Long otp;

	/**
	 * Sets every field except otp, which stays null until setOtp is called.
	 */
	public RequestAuth(String firstName, String identification, String ip, Long smsCode) {
		this.firstName = firstName;
		this.identification = identification;
		this.ip = ip;
		this.smsCode = smsCode;
	}
}
