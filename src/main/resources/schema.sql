CREATE SCHEMA IF NOT EXISTS lhia_obnorio;

CREATE TABLE IF NOT EXISTS lhia_obnorio.t_roles (
    id_roles bigserial PRIMARY KEY,
    descripcion varchar(255)
);

CREATE TABLE IF NOT EXISTS lhia_obnorio.t_carpeta (
    id_carpeta bigserial PRIMARY KEY,
    nombre varchar(255),
    fecha_registro timestamp,
    fecha_actualizacion timestamp
);

CREATE TABLE IF NOT EXISTS lhia_obnorio.t_documento (
    id_documento bigserial PRIMARY KEY,
    nombre varchar(255),
    descripcion text,
    icono varchar(255),
    generado bigint DEFAULT 0,
    id_carpeta bigint REFERENCES lhia_obnorio.t_carpeta
);

CREATE TABLE IF NOT EXISTS lhia_obnorio.t_documento_roles (
    id_documento_roles bigserial PRIMARY KEY,
    id_documento bigint REFERENCES lhia_obnorio.t_documento,
    id_roles bigint REFERENCES lhia_obnorio.t_roles
);

CREATE TABLE IF NOT EXISTS lhia_obnorio.t_seccion_documento (
    id_seccion_documento bigserial PRIMARY KEY,
    texto text,
    embedding text,
    generado bigint DEFAULT 0,
    score double precision DEFAULT 0,
    id_documento bigint REFERENCES lhia_obnorio.t_documento
);

CREATE TABLE IF NOT EXISTS lhia_obnorio.t_actualizaciones (
    id_actualizacion bigserial PRIMARY KEY,
    id_documento bigint REFERENCES lhia_obnorio.t_documento,
    porcentaje varchar(255),
    fecha timestamp,
    estado varchar(255),
    observacion text
);

CREATE TABLE IF NOT EXISTS lhia_obnorio.t_conversacion (
    id_conversacion bigserial PRIMARY KEY,
    identificador varchar(255),
    usuario varchar(255),
    fecha timestamp,
    id_roles bigint REFERENCES lhia_obnorio.t_roles
);

CREATE TABLE IF NOT EXISTS lhia_obnorio.t_conversacion_detalle (
    id_conversacion_detalle bigserial PRIMARY KEY,
    actor varchar(255),
    rol varchar(255),
    mensaje text,
    score double precision,
    tokens bigint,
    adicional text,
    pregunta text,
    fecha timestamp,
    id_conversacion bigint REFERENCES lhia_obnorio.t_conversacion
);

CREATE TABLE IF NOT EXISTS lhia_obnorio.t_actividad (
    id_actividad bigserial PRIMARY KEY,
    texto_pregunta text,
    texto_respuesta text,
    fecha timestamp,
    id_conversacion bigint REFERENCES lhia_obnorio.t_conversacion,
    id_carpeta bigint REFERENCES lhia_obnorio.t_carpeta
);

CREATE TABLE IF NOT EXISTS lhia_obnorio.t_calificacion (
    id_calificacion bigserial PRIMARY KEY,
    calificacion varchar(255),
    id_rol bigint,
    fecha_registro_calificacion timestamp
);

CREATE TABLE IF NOT EXISTS lhia_obnorio.t_calificacion_preguntas (
    id_calificacion bigserial PRIMARY KEY,
    calificacion varchar(255),
    calificacion_actualizada varchar(255),
    fecha timestamp,
    pregunta text,
    respuesta text,
    enviado boolean,
    id_conversacion bigint REFERENCES lhia_obnorio.t_conversacion
);

CREATE TABLE IF NOT EXISTS lhia_obnorio.t_calificacion_respuesta (
    id_calificacion_respuesta bigserial PRIMARY KEY,
    calificacion varchar(255),
    fecha timestamp,
    id_conversacion bigint REFERENCES lhia_obnorio.t_conversacion
);

CREATE TABLE IF NOT EXISTS lhia_obnorio.t_email (
    id_email bigserial PRIMARY KEY,
    nombre varchar(255),
    email varchar(255),
    fecha_registro timestamp
);

CREATE TABLE IF NOT EXISTS lhia_obnorio.t_auditable_session (
    id_auditoria bigserial PRIMARY KEY,
    accion varchar(255),
    ip_publica varchar(255),
    nombre_usuario varchar(255),
    cedula_usuario varchar(255),
    envio_sms bigint,
    envio_mail bigint,
    otp varchar(255),
    respuesta text,
    fecha_registro timestamp
);
