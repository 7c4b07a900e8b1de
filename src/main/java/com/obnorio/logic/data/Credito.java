/*
 * Loan parameters bound by Jackson from the JSON keys monto, interesAnual and plazoMeses, with
 * Lombok accessors.
 */
package com.obnorio.logic.data;

import com.fasterxml.jackson.annotation.JsonProperty;

import lombok.Data;

@Data
public class Credito {
    @JsonProperty("monto")
    private Double monto;

    @JsonProperty("interesAnual")
    private Double interes;

    @JsonProperty("plazoMeses")
    private Double plazo;


}
