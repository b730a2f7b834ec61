-- Stand-in for Google Talk's server: Debian's prosody on 127.0.0.1:5222 for the chat tests. data_path is
-- relative to the working directory (the project's root), pidfile to data_path, the others to this
-- folder. Start from the project's root: prosody -F --config stubs/prosody/prosody.cfg.lua
run_as_root = true
pidfile = "prosody.pid"
data_path = "target/prosody/data"
certificates = "../../target/prosody/certs"
interfaces = { "127.0.0.1" }
c2s_ports = { 5222 }
modules_enabled = { "roster", "saslauth", "disco", "ping", "posix", "groups" }
modules_disabled = { "s2s", "tls", "offline", "c2s_direct_tls" }
authentication = "internal_plain"
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
groups_file = "groups.txt"
log = { warn = "*console" }

VirtualHost "localhost"
