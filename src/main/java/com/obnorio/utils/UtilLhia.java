package com.obnorio.utils;

import java.time.LocalDateTime;
import java.time.ZoneId;

public class UtilLhia {

    /**
     * Fecha y hora actual de Ecuador continental.
     */
    public static LocalDateTime fechaEcuador() {
        return LocalDateTime.now(ZoneId.of("America/Guayaquil"));
    }
}
