/*
 * Data holder for one evaluated exchange: the question asked, the expected answer, the answer from
 * Lhia, a satisfactory flag, and the role and email involved. Lombok generates accessors,
 * equality, toString and the no-argument and six-argument constructors.
 */
package com.obnorio.feignClient.models;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@AllArgsConstructor
@NoArgsConstructor
public class ProcesoDTO {

    private String preguntaRealizada;
    private String respuestaEsperada;
    private String respuestaLhia;
    private Boolean satisfactorio;
    private String rol;
    private String correo;

    // Sin respuesta esperada
    public ProcesoDTO(String preguntaRealizada, String respuestaLhia, Boolean satisfactorio, String rol, String correo) {
        this.preguntaRealizada = preguntaRealizada;
        this.respuestaLhia = respuestaLhia;
        this.satisfactorio = satisfactorio;
        this.rol = rol;
        this.correo = correo;
    }
}
